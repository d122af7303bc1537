// Stand-in for libGDX's Android backend configuration: only the fields that AndroidLauncher sets.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useImmersiveMode = false;
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
}
