package com.belnotix.appcenter.fragement;

// A category's tab of the app center
public class CommonFragment extends HomeFragment {
}
