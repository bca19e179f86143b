package app.crash;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.orhanobut.logger.LogAdapter;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Each constructor fixes kind, and the methods cast first and second to the types of that kind
 * without checking. Calling a method meant for another kind throws ClassCastException.
 */
public class TaggedHolder implements SupportSQLiteQuery, ResourceEncoder {
	// Selects the role of this holder; what first and second hold depends on it.
	public int kind;
	public Object first;
	public Object second;

	public static TaggedHolder instance;

	/**
	 * Kind 8 leaves both fields null. Any kind other than 7, 8 or 11 gets two HashMaps, the shape
	 * getMap expects.
	 */
	public TaggedHolder(int kind) {
		this.kind = kind;
		if (kind != 7) {
			if (kind != 8) {
				if (kind != 11) {
					this.first = new HashMap();
					this.second = new HashMap();
				} else {
					this.first = new ThreadLocal();
					this.second = new ArrayList();
				}
			} else {
			}
		} else {
			this.first = new AtomicReference();
			this.second = new ArrayMap();
		}
	}

	@Override
	public void bindTo(SupportSQLiteProgram bindTarget) {
        Object obj = this.first;
        if (obj != null) {
            // Bind indices are 1-based.
            int i = 1;
            // Used with kind 3, where first is the argument array and second is the query string.
            for (Object obj2 : (Object[]) obj) {
                if (obj2 == null) {
                    bindTarget.bindNull(i);
                } else if (obj2 instanceof byte[]) {
                    bindTarget.bindBlob(i, (byte[]) obj2);
                } else if (obj2 instanceof Float) {
                    // Float is widened to double, and Boolean is bound as 1 or 0.
                    bindTarget.bindDouble(i, ((Float) obj2).floatValue());
                } else if (obj2 instanceof Double) {
                    bindTarget.bindDouble(i, ((Double) obj2).doubleValue());
                } else if (obj2 instanceof Long) {
                    bindTarget.bindLong(i, ((Long) obj2).longValue());
                } else if (obj2 instanceof Integer) {
                    bindTarget.bindLong(i, ((Integer) obj2).intValue());
                } else if (obj2 instanceof Short) {
                    bindTarget.bindLong(i, ((Short) obj2).shortValue());
                } else if (obj2 instanceof Byte) {
                    bindTarget.bindLong(i, ((Byte) obj2).byteValue());
                } else if (obj2 instanceof String) {
                    bindTarget.bindString(i, (String) obj2);
                } else if (obj2 instanceof Boolean) {
                    bindTarget.bindLong(i, ((Boolean) obj2).booleanValue() ? 1 : 0);
                } else {
                    // Arguments before index i have already been bound when this throws.
                    throw new IllegalArgumentException("Cannot bind " + obj2 + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
                i++;
            }
        }
	}

	public void clear() {
		this.first = null;
		this.second = null;
	}

	@Override
	public int getArgCount() {
		// A null argument array counts as zero arguments.
		return ((Object[]) this.first) == null ? 0 : ((Object[]) this.first).length;
	}

	public String format(String str, Object... objArr) {
		// Without arguments the string is returned untouched, so a '%' in it is not parsed as a
		// format.
		return (objArr == null || objArr.length == 0) ? str : String.format(str, objArr);
	}

	@Override
	public String getSql() {
		return (String) this.second;
	}

	public Map<Key, ?> getMap(boolean z) {
		return (Map<Key, ?>) (z ? this.second : this.first);
	}

	public String popTag() {
		// The tag is consumed, so it applies only to the next log call on this thread.
		String str = (String) ((ThreadLocal) this.first).get();
		if (str != null) {
			((ThreadLocal) this.first).remove();
			return str;
		}
		return null;
	}

	public synchronized void log(int i, String str, String str2, Throwable th) {
		String str3;
		// The stack trace is appended after " : ", or stands alone when there is no message.
		if (th != null && str2 != null) {
			str2 = str2 + " : " + Log.getStackTraceString(th);
		}
		if (th != null && str2 == null) {
			str2 = Log.getStackTraceString(th);
		}
		if (str2 == null || str2.length() == 0) {
			str3 = "Empty/NULL log message";
		} else {
			str3 = str2;
		}
		// Each sink decides with isLoggable. The loop runs while holding this object's lock.
		for (LogAdapter logSink : (List<LogAdapter>) this.second) {
			if (logSink.isLoggable(i, str)) {
				logSink.log(i, str, str3);
			}
		}
	}

	public synchronized void logFormatted(int i, Throwable th, String str, Object... objArr) {
		// A null message throws before popTag, so the pending tag stays for the next call.
		Objects.requireNonNull(str);
		log(i, popTag(), format(str, objArr), th);
	}

	// Publishes the data together with an incremented version counter.
	public void setData(Object data) {
		MutableStateFlow stateHolder = (MutableStateFlow) this.first;
		// The version starts at Integer.MIN_VALUE, so the first update yields MIN_VALUE + 1. Past
		// MAX_VALUE it wraps.
		stateHolder.setValue(new Pair<>(((Number) ((Pair) stateHolder.getValue()).getFirst()).intValue() + 1, data));
	}

	@Override
	public String toString() {
		switch (this.kind) {
			case 9:
				String str = (String) this.second;
				String str2 = (String) this.first;
                // Prints second, then first: ("a", "bc") gives "a, bc".
                return str + ", " + str2;
			default:
				return super.toString();
		}
	}

	public TaggedHolder(BitmapPool bitmapPool, ResourceEncoder resourceEncoder) {
		this.kind = 6;
		this.first = bitmapPool;
		this.second = resourceEncoder;
	}

	public TaggedHolder(app.deeplink.ParsedDeepLinkUri uri){
		this.kind = 4;
		this.second = uri;
		// Segment type bytes are 1 for the fixed "r", 2 for the scheme, 4 for the host and 8 for
		// each path segment, in that order.
		app.deeplink.DeepLinkSegment[] deepLinkSegmentArr = new app.deeplink.DeepLinkSegment[3];

		byte[] bytes = "r".getBytes(Charsets.UTF_8);
		Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
		deepLinkSegmentArr[0] = new app.deeplink.DeepLinkSegment((byte) 1, bytes);
		String scheme = ((app.deeplink.ParsedDeepLinkUri)this.second).scheme;
		Intrinsics.checkNotNullExpressionValue(scheme, "uri.scheme()");
		byte[] bytes2 = scheme.getBytes(Charsets.UTF_8);
		Intrinsics.checkNotNullExpressionValue(bytes2, "(this as java.lang.String).getBytes(charset)");
		deepLinkSegmentArr[1] = new app.deeplink.DeepLinkSegment((byte) 2, bytes2);
		String str = ((app.deeplink.ParsedDeepLinkUri)this.second).host;
		// The host is canonicalized first; path segments are converted as returned.
		String s = app.deeplink.ParsedDeepLinkUri.canonicalize(str, 0, str.length(), "^`{}|\\", true, true);
		Intrinsics.checkNotNullExpressionValue(s, "uri.encodedHost()");
		byte[] bytes3 = s.getBytes(Charsets.UTF_8);
		Intrinsics.checkNotNullExpressionValue(bytes3, "(this as java.lang.String).getBytes(charset)");
		deepLinkSegmentArr[2] = new app.deeplink.DeepLinkSegment((byte) 4, bytes3);
		List u = CollectionsKt.listOf(deepLinkSegmentArr);
		List<String> e = ((app.deeplink.ParsedDeepLinkUri)this.second).pathSegments();
		List<app.deeplink.DeepLinkSegment> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(e, 10));
		for (String str2 : (ArrayList<String>) e) {
			Intrinsics.checkNotNullExpressionValue(str2, "pathSegment");
			Charset charset2 = Charsets.UTF_8;
			byte[] bytes4 = str2.getBytes(charset2);
			Intrinsics.checkNotNullExpressionValue(bytes4, "(this as java.lang.String).getBytes(charset)");
			arrayList.add(new app.deeplink.DeepLinkSegment((byte) 8, bytes4));
		}
		this.first = CollectionsKt.plus(u, arrayList);
	}

	public TaggedHolder(Context context) {
		this.kind = 0;
		// The application context is kept, so a short-lived context passed in is not retained.
		this.first = context.getApplicationContext();
		this.second = Digest.compute(StringHelper.decode("RYW1hcF9kZXZpY2VfYWRpdQ"));
	}

	public TaggedHolder(String str, String str2) {
		this.kind = 9;
		this.second = str;
		this.first = str2;
	}

	public TaggedHolder(Object obj,int i) {
		// Both arguments are ignored; the holder starts with null data.
		this((Object) null);
	}

	public TaggedHolder(Object obj) {
		this.kind = 1;
		MutableStateFlow StateHolder = StateFlowKt.MutableStateFlow(new Pair<>(Integer.MIN_VALUE, obj));

		this.first = StateHolder;
		// The observable wraps the same holder, so setData updates are visible through second.
		this.second = new x1.ObservableValue(StateHolder);

	}

    public TaggedHolder(String str, Object[] objArr) {
		this.kind = 3;
		this.second = str;
		this.first = objArr;
	}

	public TaggedHolder(k6.Primary primary, k6.Secondary secondary) {
		this.kind = 10;
		this.first = primary;
		this.second = secondary;
	}

	public TaggedHolder(a2.Tracker tracker) {
		this.kind = 2;
		// Elements are compared by reference, not by equals.
		this.first = Collections.newSetFromMap(new IdentityHashMap());
		this.second = tracker;
	}

	public TaggedHolder(String str) {
		this(str, (Object[]) null);
	}

	@Override
	public com.bumptech.glide.load.EncodeStrategy getEncodeStrategy(Options encodeOptions) {
		return ((ResourceEncoder) second).getEncodeStrategy(encodeOptions);
	}

	@Override
	public boolean encode(Object o, File file, Options encodeOptions) {
		Resource resource = (Resource) o;
		// Only for kind 6. The drawable must be a BitmapDrawable; its bitmap is wrapped with the
		// pool and passed to the wrapped encoder.
		return ((ResourceEncoder) second).encode(new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) first), file, encodeOptions);
	}
}
