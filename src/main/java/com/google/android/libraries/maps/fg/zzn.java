/*
 * Receives the two outcomes of one network request. zza(Throwable) handles failure and zza(Object)
 * handles success, both using the owning zzc and the request, timer, counter, info and listener
 * captured at construction. Each path calls ft.zza.zzc() before its work and ft.zza.zzd() in a
 * finally block, so zzd still runs when the handling throws.
 */
package com.google.android.libraries.maps.fg;

import com.google.android.libraries.maps.go.zzam;
import com.google.android.libraries.maps.jj.zzx;
import com.google.android.libraries.maps.lv.zzcd;

final class zzn implements zzx {
    private final com.google.android.libraries.maps.fi.zzp counter;
    private final com.google.android.libraries.maps.ey.zzh timer;
    private final com.google.android.libraries.maps.iy.zzh info;
    private final com.google.android.libraries.maps.ey.zze listener;
    private final zzcd request;
    private final zzc networkHandler;

    zzn(
            zzc networkHandler, zzcd request, com.google.android.libraries.maps.ey.zzh timer,
            com.google.android.libraries.maps.fi.zzp counter, com.google.android.libraries.maps.iy.zzh info,
            com.google.android.libraries.maps.ey.zze listener) {
        this.networkHandler = networkHandler;
        this.request = request;
        this.timer = timer;
        this.counter = counter;
        this.info = info;
        this.listener = listener;

    }

    @Override
    public final void zza(Throwable error) {
        String simpleName = this.request.getClass().getSimpleName();
        if (simpleName.length() != 0) {
            String label = "GmmNetworkImpl - Rpc onFailure ".concat(simpleName);
        } else {
            new String("GmmNetworkImpl - Rpc onFailure ");
        }

        com.google.android.libraries.maps.ft.zza.zzc();

        try {
            // Failure handling is passed whole to a static helper on zzc, together with the error,
            // every captured field and info.zzj.
            zzc.access$8000(networkHandler, error, this.request, this.counter, this.info.zzj, this.listener, this.timer);
        } finally {
            simpleName = this.request.getClass().getSimpleName();
            if (simpleName.length() != 0) {
                String label = "GmmNetworkImpl - Rpc onFailure ".concat(simpleName);
            } else {
                new String("GmmNetworkImpl - Rpc onFailure ");
            }

            com.google.android.libraries.maps.ft.zza.zzd();
        }

    }

    @Override
    public final void zza(Object response) {
        // The cast throws ClassCastException when the response is not a zzcd.
        zzcd resp = (zzcd) response;
        String simpleName = this.request.getClass().getSimpleName();
        if (simpleName.length() != 0) {
            String s = "GmmNetworkImpl - Rpc onSuccess ".concat(simpleName);
        } else {
            new String("GmmNetworkImpl - Rpc onSuccess ");
        }

        com.google.android.libraries.maps.ft.zza.zzc();

        try {
            // timer.zza(networkHandler.zza) runs before the timer's fields are read. The
            // difference timer.zzb minus timer.zza is reported with SUCCESS, so zza 200 and zzb
            // 450 report 250.
            this.timer.zza(networkHandler.zza);
            this.counter.zza();
            networkHandler.zza(this.request, this.timer.zzb - this.timer.zza,
                    zzam.SUCCESS, this.info.zzj);
            // The listener is optional. When present, it receives a value built from the request,
            // info.zzj and the timer, together with the typed response.
            if (this.listener != null) {
                com.google.android.libraries.maps.ey.zzi requestInfoBuilder = new com.google.android.libraries.maps.ey.zzi<>();
                requestInfoBuilder.zza = this.request;
                com.google.android.libraries.maps.ey.zzi builderWithInfo = requestInfoBuilder.zza(this.info.zzj);
                builderWithInfo.zzb = this.timer;
                this.listener.zza(builderWithInfo.zza(), resp);

            }
        } finally {
            simpleName = this.request.getClass().getSimpleName();
            if (simpleName.length() != 0) {
                String label = "GmmNetworkImpl - Rpc onSuccess ".concat(simpleName);
            } else {
                new String("GmmNetworkImpl - Rpc onSuccess ");
            }

            com.google.android.libraries.maps.ft.zza.zzd();
        }

    }
}
