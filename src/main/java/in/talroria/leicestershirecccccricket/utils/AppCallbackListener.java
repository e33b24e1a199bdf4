/*
 * Wraps the CallBackListener given at construction and passes each integer code straight to it; a
 * null listener throws on the first call.
 */
package in.talroria.leicestershirecccccricket.utils;

public class AppCallbackListener {
    CallBackListener listener;

    public AppCallbackListener(CallBackListener listener) {
        this.listener = listener;
    }

    public void onAppCallback(int apicallsuccess) {
        listener.onAppCallback(apicallsuccess);
    }

    public interface CallBackListener {
        public void onAppCallback(int apicallsuccess);
    }
}
