/* Hands the SDK's runtime checks to a Callback (HostCallback); only the shape HostCallback needs. */
package com.calvazo;

public class Dispatcher {
    public interface Callback {
        void onStart();
    }
}
