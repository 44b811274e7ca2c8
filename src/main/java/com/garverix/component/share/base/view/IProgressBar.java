/*
 * Contract for a titled progress indicator that callers show and cancel.
 */
package com.garverix.component.share.base.view;

public interface IProgressBar {

    void setTitle(String title);

    void show(String title);

    void show();

    void cancel();
}
