package localserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvedex.addata.AdRPCManager;
import com.elvedex.caiyundata.CaiYunRPCManager;
import com.elvedex.common.SaveData;
import com.elvedex.common.base.BaseApplication;
import com.elvedex.rpc.RPCApiFactory;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server in-process and points every registered API at it. */
public class TestServer {
    public static String start() throws Exception {
        SaveData.open(BaseApplication.getInstance(), "HY_CALENDAR_CACHE");
        String base = ApiServer.start(0);
        System.setProperty(RPCApiFactory.API_BASE_PROPERTY, base);
        CaiYunRPCManager.initRPCApi();
        AdRPCManager.initRPCApi();
        return base;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
