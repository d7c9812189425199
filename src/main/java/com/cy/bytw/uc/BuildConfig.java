package com.cy.bytw.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
