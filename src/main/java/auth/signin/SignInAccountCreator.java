/*
 * Rebuilds a GoogleSignInAccount from a Parcel in the safe-parcel layout. ParcelReader reads the
 * object header to get the end position. Each field header is then read and dispatched by its id
 * until that end is reached. Fields that are not present keep their defaults of null or 0, and
 * unknown ids are skipped. validateEnd checks the final position before the account is constructed
 * from all twelve values.
 */
package auth.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the end offset of this object's data, and it bounds the loop
        // below.
        int validateObjectHeader = ParcelReader.readHeader(parcel);
        long j = 0;
        ArrayList arrayList = null;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        Uri uri = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        int i = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // The cast to char keeps only the low 16 bits, which are matched as the field id, so
            // the character cases '\t', '\n' and '\f' are ids 9, 10 and 12.
            switch ((char) readHeader) {
                case 1:
                    i = ParcelReader.readInteger(parcel, readHeader);
                    break;
                case 2:
                    str = ParcelReader.readString(parcel, readHeader);
                    break;
                case 3:
                    str2 = ParcelReader.readString(parcel, readHeader);
                    break;
                case 4:
                    str3 = ParcelReader.readString(parcel, readHeader);
                    break;
                case 5:
                    str4 = ParcelReader.readString(parcel, readHeader);
                    break;
                case 6:
                    uri = ParcelReader.readParcelable(parcel, readHeader, Uri.CREATOR);
                    break;
                case 7:
                    str5 = ParcelReader.readString(parcel, readHeader);
                    break;
                case 8:
                    j = ParcelReader.readLong(parcel, readHeader);
                    break;
                case '\t':
                    str6 = ParcelReader.readString(parcel, readHeader);
                    break;
                case '\n':
                    arrayList = ParcelReader.readTypedList(parcel, readHeader, Scope.CREATOR);
                    break;
                case 11:
                    str7 = ParcelReader.readString(parcel, readHeader);
                    break;
                case '\f':
                    str8 = ParcelReader.readString(parcel, readHeader);
                    break;
                default:
                    // Skipping by the size in the header keeps the position aligned for the next
                    // field header.
                    ParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        ParcelReader.validateEnd(parcel, validateObjectHeader);
        // The arguments follow field id order 1 to 12, with the int from id 1 first and the scope
        // list from id 10 tenth.
        return new GoogleSignInAccount(i, str, str2, str3, str4, uri, str5, j, str6, arrayList, str7, str8);
    }

    @Override
    public final Object[] newArray(int i) {
        // Parcelable.Creator needs this for typed array creation, and every entry starts as null.
        return new GoogleSignInAccount[i];
    }
}
