/*
 * Defines a Binder interface for asking a tunnel for its state and address and for registering
 * callbacks. The stub turns incoming transactions into method calls, and the proxy turns method
 * calls into transactions. A client calls asInterface on the IBinder it receives. The proxy writes
 * the descriptor token and the arguments into a Parcel under a numeric code. The stub's onTransact
 * checks the token, reads the arguments in the same order and calls the concrete implementation.
 * Codes 5 and 6 are sent one-way, so the caller neither waits nor hears of a remote exception.
 * Codes 1 to 4 block and check the reply for a thrown exception before reading any result.
 */
package com.quavotia.guigui.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TunnelService extends IInterface {

    /**
     * Declares no RemoteException, so the proxy rethrows any transport failure unchecked instead
     * of wrapping it.
     */
    void registerCallback(TunnelServiceCallback callback);

    void unregisterCallback(TunnelServiceCallback callback)throws RemoteException;

    void removeCallback(TunnelServiceCallback callback)throws RemoteException;

    int getState() throws RemoteException;

    String getAddress() throws RemoteException;

    /**
     * Sent under code 4, with the long written after the callback binder.
     */
    void registerCallbackWithDelay(TunnelServiceCallback callback, long delayBytes);

    /**
     * Server-side base: a service extends it, implements the six methods and hands it out as its
     * IBinder.
     */
    abstract class TunnelServiceStub extends Binder implements TunnelService{

        public TunnelServiceStub(){

            // Registers this object under the descriptor so queryLocalInterface with the same
            // string returns it. The string must match the token that the proxy writes and that
            // onTransact enforces.
            this.attachInterface(this,"com.quavotia.guigui.aidl.ITunnelService");
        }

        /**
         * Returns null for a null binder. It returns the object itself when the binder lives in
         * this process, and otherwise a proxy that forwards calls across processes.
         */
        public static com.quavotia.guigui.aidl.TunnelService asInterface(android.os.IBinder obj){
            if((obj==null)){
                return null;
            }
            android.os.IInterface iin =
                    (android.os.IInterface)obj.queryLocalInterface("com.quavotia.guigui.aidl.ITunnelService");
            // A local object registered under this descriptor that does not implement the
            // interface falls through to a proxy instead of a bad cast.
            if (((iin!=null)&&(iin instanceof com.quavotia.guigui.aidl.TunnelService))) {
                return ((TunnelService)iin);
            }
            return new TunnelServiceStub.TunnelServiceProxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    // Answers the framework's descriptor query, which carries no interface token
                    // to enforce.
                    reply.writeString("com.quavotia.guigui.aidl.ITunnelService");
                    return true;
                case 1: {
                    // enforceInterface throws SecurityException on a token mismatch and moves the
                    // read position past the token, so the arguments are read from the right
                    // offset.
                    data.enforceInterface("com.quavotia.guigui.aidl.ITunnelService");
                    int _result = getState();
                    // writeNoException must come before the result, because the proxy's
                    // readException consumes that header before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.quavotia.guigui.aidl.ITunnelService");
                    String _result = getAddress();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 3:
                    data.enforceInterface("com.quavotia.guigui.aidl.ITunnelService");
                    // A null binder from the parcel becomes a null callback through asInterface,
                    // so the implementation may receive null.
                    registerCallback(TunnelServiceCallback.TunnelServiceCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("com.quavotia.guigui.aidl.ITunnelService");
                    // The binder is read before the long, matching the proxy's write order.
                    // Swapping the order would misread both values.
                    registerCallbackWithDelay(TunnelServiceCallback.TunnelServiceCallbackStub.asInterface(data.readStrongBinder()), data.readLong());
                    reply.writeNoException();
                    return true;
                case 5:
                    // one-way call: no reply is written
                    data.enforceInterface("com.quavotia.guigui.aidl.ITunnelService");
                    removeCallback(TunnelServiceCallback.TunnelServiceCallbackStub.asInterface(data.readStrongBinder()));
                    return true;
                case 6:
                    // one-way call: no reply is written
                    data.enforceInterface("com.quavotia.guigui.aidl.ITunnelService");
                    unregisterCallback(TunnelServiceCallback.TunnelServiceCallbackStub.asInterface(data.readStrongBinder()));
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public android.os.IBinder asBinder()
        {
            return this;
        }

        /**
         * Client-side forwarder that holds the remote binder. Each method obtains Parcels,
         * transacts and recycles them in a finally block, so pooled Parcels go back even when the
         * call throws.
         */
        private static class TunnelServiceProxy implements com.quavotia.guigui.aidl.TunnelService
        {
            private android.os.IBinder remote;
            TunnelServiceProxy(android.os.IBinder remote)
            {
                this.remote = remote;
            }

            @Override
            public String getAddress() throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.quavotia.guigui.aidl.ITunnelService");
                    // Flag 0 makes this a blocking call. readException then rethrows any exception
                    // the stub reported, before the string is read.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallback(TunnelServiceCallback callback) {
                try {
                    Parcel _data = android.os.Parcel.obtain();
                    android.os.Parcel _reply = android.os.Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.quavotia.guigui.aidl.ITunnelService");
                        // A null callback is sent as a null binder, which the stub's asInterface
                        // turns back into null.
                        _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                        remote.transact(3, _data, _reply, 0);
                        _reply.readException();
                    }
                    finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so passing the proxy to another call
                // sends the service's own binder.
                return remote;
            }

            @Override
            public void unregisterCallback(TunnelServiceCallback callback) throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.quavotia.guigui.aidl.ITunnelService");
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    // No reply Parcel goes with FLAG_ONEWAY. The call returns without waiting, and
                    // an exception thrown by the service's handler is not reported back.
                    remote.transact(6, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override
            public void removeCallback(TunnelServiceCallback callback) throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.quavotia.guigui.aidl.ITunnelService");
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    // The same one-way pattern as unregisterCallback, under code 5, which
                    // onTransact routes to removeCallback.
                    remote.transact(5, _data, null, IBinder.FLAG_ONEWAY);
                }
                finally {
                    _data.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                Parcel _data = android.os.Parcel.obtain();
                Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("com.quavotia.guigui.aidl.ITunnelService");
                    // Code 1 matches case 1 in onTransact, and the int is read only after
                    // readException has found no error.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void registerCallbackWithDelay(TunnelServiceCallback callback, long delay) {
                try {
                    Parcel _data = android.os.Parcel.obtain();
                    android.os.Parcel _reply = android.os.Parcel.obtain();
                    try {
                        _data.writeInterfaceToken("com.quavotia.guigui.aidl.ITunnelService");
                        _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                        // The long follows the binder, which is the order case 4 reads them in.
                        _data.writeLong(delay);
                        remote.transact(4, _data, _reply, 0);
                        _reply.readException();
                    }
                    finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is erased, so the original Throwable is thrown as is. The
                // RuntimeException return type only lets callers write throw rethrow(...).
                throw (T) thrown;
            }
        }
    }

}
