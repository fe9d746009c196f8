/*
 * Plain Java form of IEgameService.aidl, as the aidl tool would generate it (src/main/aidl is not
 * built here). Interface of GetInstalledGameService for other apps:
 * interface IEgameService { List getValue(); }
 */
package com.branovex.tv.services.aidl;

public interface IEgameService extends android.os.IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends android.os.Binder implements IEgameService {

		private static final java.lang.String DESCRIPTOR = "com.branovex.tv.services.aidl.IEgameService";

		static final int TRANSACTION_getValue = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IEgameService interface, generating a proxy if needed.
		 */
		public static IEgameService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IEgameService))) {
				return ((IEgameService) iin);
			}
			return new IEgameService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getValue: {
				data.enforceInterface(DESCRIPTOR);
				java.util.List _result = this.getValue();
				reply.writeNoException();
				reply.writeList(_result);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IEgameService {

			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public java.util.List getValue() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.util.List _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getValue, _data, _reply, 0);
					_reply.readException();
					java.lang.ClassLoader cl = (java.lang.ClassLoader) this.getClass().getClassLoader();
					_result = _reply.readArrayList(cl);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	public java.util.List getValue() throws android.os.RemoteException;
}
