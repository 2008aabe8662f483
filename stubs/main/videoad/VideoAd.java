// Stand-in for the bxm ad SDK (com.dorvanor/com.syrifen): a video ad's listener.
package videoad;

public class VideoAd {
    public interface InteractionListener {
        void onAdShow();

        void onAdDismiss();

        void onAdClose();

        void onAdClick();

        void onVideoComplete();
    }
}
