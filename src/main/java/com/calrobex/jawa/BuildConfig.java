package com.calrobex.jawa;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
