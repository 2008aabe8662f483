// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): a native ad's listener.
package nativead;

public class NativeAd {
    public interface InteractionListener {
        void onCountdownFinish();

        void onPageClose();
    }
}
