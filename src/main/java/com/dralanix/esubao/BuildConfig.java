package com.dralanix.esubao;

public final class BuildConfig {

    /**
     * The name of build type
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Whether debug version?
     */
    public static final boolean DEBUG = false;

    /**
     * The id of application
     */
    public static final String APPLICATION_ID = "com.dralanix.esubao";

    /**
     * The version code
     */
    public static final int VERSION_CODE = 50000;

    /**
     * The version name
     */
    public static final String VERSION_NAME = "5.0";
}
