// Stand-in for Firebase's DefaultHeartBeatController: the heart-beat service built by the component factory.
package services;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class ContextService {
    public final Context context;
    public final String persistenceKey;
    public final Set consumers;
    public final Function0 platformInfo;
    public final Executor executor;

    /**
     * Only keeps its arguments, unlike Firebase's controller, which also sets up heart-beat
     * storage from them.
     */
    public ContextService(Context context, String persistenceKey, Set consumers, Function0 platformInfo, Executor executor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.platformInfo = platformInfo;
        this.executor = executor;
    }
}
