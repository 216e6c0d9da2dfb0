package com.android.common.base;

/**
 * Base of the screens without a presenter; everything comes from {@link BaseActivity}.
 */
public abstract class BaseSubjectActivity extends BaseActivity {
}
