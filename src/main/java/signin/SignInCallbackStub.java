package signin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import connection.ResolveRequest;
import client.SignInClient;

import tasks.SignInResultTask;

import auth.ResolveResponse;
import auth.SignInCallbacks;
import auth.SignInResponseParcel;
import auth.SignInStatusParcel;

/**
 * Binder stub for sign-in callbacks; the descriptor attached in the constructor must match the one
 * callers write, or enforceInterface rejects every call.
 */
public class SignInCallbackStub extends Binder implements IInterface {
   public SignInCallbackStub() {
      this.attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
   }

   @Override
   public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
      // Codes above 0xFFFFFF are system transactions handled by Binder itself; everything at or
      // below must carry the interface token first.
      if(i > 16777215) {
         if(super.onTransact(i, parcel, parcel2, i2)) {
            return true;
         }
      } else {
         parcel.enforceInterface(this.getInterfaceDescriptor());
      }

      // The cast requires every instance to also implement SignInCallbacks, or any transaction
      // throws ClassCastException.
      SignInCallbacks callbacks = (SignInCallbacks)this;
      switch(i) {
      // Parcelables are read only to consume the payload; only code 8 acts on its data.
      case 3:
         ParcelHelper.createParcelable(parcel, ResolveRequest.CREATOR);
         ParcelHelper.createParcelable(parcel, ResolveResponse.CREATOR);
         break;
      case 4:
      case 6:
         Status status = ParcelHelper.createParcelable(parcel, Status.CREATOR);
         break;
      case 7:
         Status signInStatus = ParcelHelper.createParcelable(parcel, Status.CREATOR);
         GoogleSignInAccount signInAccount = ParcelHelper.createParcelable(parcel, GoogleSignInAccount.CREATOR);
         break;
      case 8:
         SignInResponseParcel signInResponseParcel = ParcelHelper.createParcelable(parcel, SignInResponseParcel.CREATOR);
         // Only a SignInClient subclass may receive code 8, since its handler is used directly.
         SignInClient signInClient = ((SignInClient)callbacks);
         // Deliver the sign-in result on the client's handler thread
         signInClient.handler.post(new SignInResultTask(signInClient, signInResponseParcel));
         break;
      case 9:
         SignInStatusParcel signInStatusParcel = ParcelHelper.createParcelable(parcel, SignInStatusParcel.CREATOR);
         break;
      // Unknown codes return false so Binder reports the transaction as unhandled, and no reply is
      // written.
      default:
         return false;
      }

      parcel2.writeNoException();
      return true;
   }

   @Override
   public final IBinder asBinder() {
      return this;
   }
}
