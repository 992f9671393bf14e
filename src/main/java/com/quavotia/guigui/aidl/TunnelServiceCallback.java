/*
 * Defines a Binder interface through which a tunnel service pushes status messages, time changes
 * and traffic figures back to a client. It is built like the service interface, with a stub on the
 * receiving side and a proxy on the sending side. Every proxy method sends its transaction
 * one-way, so the sender never waits on the client and never learns of failures in the client's
 * handler. Proxy and stub must agree on codes 1 to 3 and on the argument order within each parcel.
 * TrafficStats travels behind a presence flag so that null survives the trip.
 */
package com.quavotia.guigui.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TunnelServiceCallback extends IInterface {

    /**
     * Code 1 carries the state, then the address, then the message, in that order on both sides.
     */
    void onMessage(int state, String address, String message);

    void onTimeChanged(long time);

    /**
     * Uses code 2, while onTimeChanged uses code 3, so the codes do not follow the declaration
     * order here.
     */
    void onTrafficUpdate(long delay, TrafficStats trafficStats);

    abstract class TunnelServiceCallbackStub extends Binder implements TunnelServiceCallback{

        public TunnelServiceCallbackStub(){
            // Lets asInterface in the same process return this stub directly instead of wrapping
            // it in a proxy.
            this.attachInterface(this,"com.quavotia.guigui.aidl.ITunnelServiceCallback");
        }

        public static com.quavotia.guigui.aidl.TunnelServiceCallback asInterface(android.os.IBinder obj){
            if((obj==null)){
                return null;
            }
            android.os.IInterface iin =
                    (android.os.IInterface)obj.queryLocalInterface("com.quavotia.guigui.aidl.ITunnelServiceCallback");
            if (((iin!=null)&&(iin instanceof com.quavotia.guigui.aidl.TunnelServiceCallback))) {
                return ((com.quavotia.guigui.aidl.TunnelServiceCallback)iin);
            }
            return new TunnelServiceCallbackStub.TunnelServiceCallbackProxy(obj);
        }

        // All calls are one-way, so no reply is written.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.quavotia.guigui.aidl.ITunnelServiceCallback");
                    onMessage(data.readInt(), data.readString(), data.readString());
                    return true;
                case 2:
                    data.enforceInterface("com.quavotia.guigui.aidl.ITunnelServiceCallback");
                    // The int flag says whether stats follow. A nonzero flag makes the CREATOR
                    // read them from the rest of the parcel, and zero yields null without reading
                    // further. A proxy call with null stats writes 0, so the handler gets null.
                    onTrafficUpdate(data.readLong(), data.readInt() != 0 ? TrafficStats.CREATOR.createFromParcel(data) : null);
                    return true;
                case 3:
                    data.enforceInterface("com.quavotia.guigui.aidl.ITunnelServiceCallback");
                    onTimeChanged(data.readLong());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query, which carries no token and needs
                    // no enforceInterface.
                    reply.writeString("com.quavotia.guigui.aidl.ITunnelServiceCallback");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each method obtains only a data Parcel, since one-way transactions take no reply Parcel,
         * and recycles it in a finally block.
         */
        private static class TunnelServiceCallbackProxy implements TunnelServiceCallback{

            private IBinder remote;
            TunnelServiceCallbackProxy(IBinder iBinder){
                remote = iBinder;
            }

            @Override
            public void onMessage(int state, String address, String message) {
                try {
                    android.os.Parcel _data = android.os.Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.quavotia.guigui.aidl.ITunnelServiceCallback");
                        _data.writeInt(state);
                        _data.writeString(address);
                        _data.writeString(message);
                        // Returns as soon as the call is queued. A null address or message is
                        // written as a null string and read back as null.
                        remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
                    }
                    finally {
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTrafficUpdate(long delay, TrafficStats trafficStats) {
                try {
                    android.os.Parcel _data = android.os.Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.quavotia.guigui.aidl.ITunnelServiceCallback");
                        _data.writeLong(delay);
                        // The presence flag lets the stub tell a null TrafficStats from an empty
                        // one. The stats follow the flag, where case 2 reads them.
                        if ((trafficStats!=null)) {
                            _data.writeInt(1);
                            trafficStats.writeToParcel(_data, 0);
                        }
                        else {
                            _data.writeInt(0);
                        }
                        remote.transact(2, _data, null, IBinder.FLAG_ONEWAY);
                    }
                    finally {
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public void onTimeChanged(long period) {
                try {
                    android.os.Parcel _data = android.os.Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.quavotia.guigui.aidl.ITunnelServiceCallback");
                        _data.writeLong(period);
                        // Code 3 matches case 3 in the stub, which reads this single long.
                        remote.transact(3, _data, null, IBinder.FLAG_ONEWAY);
                    }
                    finally {
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The erased cast rethrows the original Throwable unchanged. The return type
                // exists only so callers can write throw.
                throw (T) thrown;
            }
        }
    }
}
