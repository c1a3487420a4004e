package jp.valraren.android.apli.sound.effect.hpapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the effect service by its action string, within this package, whenever any broadcast
 * registered for this receiver arrives.
 */
public class ServiceLaunchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent("jp.valraren.android.apli.sound.effect.hpapp.EFFECT_SERVICE")
                .setPackage(context.getPackageName()));
    }
}
