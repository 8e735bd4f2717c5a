/*
 * Stand-in for Baidu Frontia's FrontiaApplication (vendor download only, no registry serves it). The
 * SDK's Application set up its services; with no Baidu service here it is a plain Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
