// Plain stand-in of the channel SDK's application base class: an Application with nothing added.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
