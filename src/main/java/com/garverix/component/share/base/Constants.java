/*
 * A share-package class that declares no fields or methods.
 */
package com.garverix.component.share.base;

public class Constants
{
}
