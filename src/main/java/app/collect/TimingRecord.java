/*
 * Parcelable timing sample. createFromParcel must read fields in exactly the order writeToParcel
 * writes them: five strings (requestId, deviceId, startType, tag, ref), four longs (timeStamp,
 * updatedTime, startTime, endTime), then extra. Reordering one side without the other shifts every
 * later field.
 */
package app.collect;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimingRecord implements Parcelable {

	public String requestId;

	public String deviceId;

	public long timeStamp = 0;

	public long updatedTime = 0;

	public long startTime = 0;

	public long endTime = 0;

	public String startType = "first";

	public String tag = "";

	public String extra = "";

	public final long getDuration() {
		long d = endTime - startTime;
		// Clamps to zero. Start 100 and end 40 give 0, while start 100 and end 250 give 150.
		return d <= 0 ? 0 : endTime - startTime;
	}

	public String ref = null;

	public static final Parcelable.Creator<TimingRecord> CREATOR = new Creator() {

		@Override
		public final TimingRecord createFromParcel(Parcel in) {
			TimingRecord tr = new TimingRecord();
			tr.requestId = in.readString();
			tr.deviceId = in.readString();
			tr.startType = in.readString();
			tr.tag = in.readString();
			tr.ref = in.readString();
			tr.timeStamp = in.readLong();
			tr.updatedTime = in.readLong();
			tr.startTime = in.readLong();
			tr.endTime = in.readLong();
			tr.extra = in.readString();
			return tr;
		}

		@Override
		public final TimingRecord[] newArray(int size) {
			return new TimingRecord[size];
		}
	};

	@Override
	public final int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		try {
			dest.writeString(requestId);
			dest.writeString(deviceId);
			dest.writeString(startType);
			dest.writeString(tag);
			dest.writeString(ref);
			dest.writeLong(timeStamp);
			dest.writeLong(updatedTime);
			dest.writeLong(startTime);
			dest.writeLong(endTime);
			// Any exception is swallowed, so the parcel may hold only the fields written before
			// the failure.
			dest.writeString(extra);
		} catch (Throwable t) {

		}
	}
}
