package com.garverix.component.feature;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegatesManager;

import java.util.List;

/**
 * The delegates manager of the feature list: the library's manager over the adapter's item list.
 */
public class DelegatesManager extends AdapterDelegatesManager<List<Object>> {
}
