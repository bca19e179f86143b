/*
 * Multi-role holder whose constructor sets kind, which decides what the untyped slots first and
 * second contain. Kind 3 is a SupportSQLiteQuery with the SQL in second and the arguments in
 * first. Kind 6 is a Glide encoder that rewraps bitmaps with a pool. Kind 11 is a logger fed by a
 * thread-local tag and LogAdapter sinks, and kind 1 is a MutableStateFlow of versioned data.
 * Methods cast the slots to what their role stores, so call them only on a holder of the matching
 * kind.
 */
package app.crash;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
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
import kotlin.text.Charsets;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public class TaggedHolder implements SupportSQLiteQuery, ResourceEncoder {
	// Selects the role of this holder; what first and second hold depends on it.
	public int kind;
	public Object first;
	public Object second;

	public static TaggedHolder instance;

	/**
	 * Kind 7 gets an AtomicReference and an ArrayMap, and kind 8 leaves both slots null. Kind 11
	 * gets a ThreadLocal and an ArrayList for the logging methods, and every other kind gets two
	 * HashMaps for getMap.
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
        Object args = this.first;
        if (args != null) {
            // Bind indices are 1-based.
            int i = 1;
            for (Object arg : (Object[]) args) {
                if (arg == null) {
                    bindTarget.bindNull(i);
                } else if (arg instanceof byte[]) {
                    bindTarget.bindBlob(i, (byte[]) arg);
                } else if (arg instanceof Float) {
                    bindTarget.bindDouble(i, ((Float) arg).floatValue());
                } else if (arg instanceof Double) {
                    bindTarget.bindDouble(i, ((Double) arg).doubleValue());
                } else if (arg instanceof Long) {
                    bindTarget.bindLong(i, ((Long) arg).longValue());
                } else if (arg instanceof Integer) {
                    bindTarget.bindLong(i, ((Integer) arg).intValue());
                } else if (arg instanceof Short) {
                    bindTarget.bindLong(i, ((Short) arg).shortValue());
                } else if (arg instanceof Byte) {
                    bindTarget.bindLong(i, ((Byte) arg).byteValue());
                } else if (arg instanceof String) {
                    bindTarget.bindString(i, (String) arg);
                } else if (arg instanceof Boolean) {
                    bindTarget.bindLong(i, ((Boolean) arg).booleanValue() ? 1 : 0);
                } else {
                    throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
                i++;
            }
        }
	}

	/**
	 * After this, getArgCount reports 0 and getSql returns null.
	 */
	public void clear() {
		this.first = null;
		this.second = null;
	}

	@Override
	public int getArgCount() {
		return this.first == null ? 0 : ((Object[]) this.first).length;
	}

	public String format(String message, Object... args) {
		// Skips String.format when there are no args, so a plain message such as "100%" is
		// returned as is instead of being parsed as a format.
		return (args == null || args.length == 0) ? message : String.format(message, args);
	}

	@Override
	public String getSql() {
		return (String) this.second;
	}

	public Map<Key, ?> getMap(boolean fromSecond) {
		return (Map<Key, ?>) (fromSecond ? this.second : this.first);
	}

	/**
	 * Removes the thread's tag after reading it, so a tag applies to one log call only; returns
	 * null when none is stored.
	 */
	public String popTag() {
		String tag = (String) ((ThreadLocal) this.first).get();
		if (tag != null) {
			((ThreadLocal) this.first).remove();
			return tag;
		}
		return null;
	}

	/**
	 * A message with a throwable becomes "message : stack trace", and a throwable alone becomes
	 * its stack trace. A null or empty message becomes a placeholder. The text then goes to each
	 * LogAdapter in second whose isLoggable accepts the priority and tag.
	 */
	public synchronized void log(int priority, String tag, String message, Throwable throwable) {
		String text;
		if (throwable != null && message != null) {
			message = message + " : " + Log.getStackTraceString(throwable);
		}
		if (throwable != null && message == null) {
			message = Log.getStackTraceString(throwable);
		}
		if (message == null || message.length() == 0) {
			text = "Empty/NULL log message";
		} else {
			text = message;
		}
		for (LogAdapter logSink : (List<LogAdapter>) this.second) {
			if (logSink.isLoggable(priority, tag)) {
				logSink.log(priority, tag, text);
			}
		}
	}

	public synchronized void logFormatted(int priority, Throwable throwable, String message, Object... args) {
		// A null message throws here before popTag runs, so the thread's tag stays set. Otherwise
		// the tag is removed before format runs, even if format then throws.
		Objects.requireNonNull(message);
		log(priority, popTag(), format(message, args), throwable);
	}

	// Publishes the data together with an incremented version counter.
	public void setData(Object data) {
		MutableStateFlow stateHolder = (MutableStateFlow) this.first;
		// Starting from (Integer.MIN_VALUE, a), setData(b) stores (Integer.MIN_VALUE + 1, b). The
		// changing counter makes each pair differ, so the flow emits even when the same data is
		// set again.
		stateHolder.setValue(new Pair<>(((Number) ((Pair) stateHolder.getValue()).getFirst()).intValue() + 1, data));
	}

	@Override
	public String toString() {
		switch (this.kind) {
			case 9:
				String head = (String) this.second;
				String tail = (String) this.first;
                // Prints second, then first: ("a", "bc") gives "a, bc".
                return head + ", " + tail;
			default:
				return super.toString();
		}
	}

	/**
	 * Kind 6: encode uses the pool in first and hands the actual encoding to the encoder in
	 * second.
	 */
	public TaggedHolder(BitmapPool bitmapPool, ResourceEncoder resourceEncoder) {
		this.kind = 6;
		this.first = bitmapPool;
		this.second = resourceEncoder;
	}

	/**
	 * Kind 4 keeps the uri in second and builds a segment list in first: tag 1 with "r", tag 2
	 * with the scheme, tag 4 with the canonicalized host, then tag 8 for each path segment. Scheme
	 * "app", host "home" and path /a/b give five segments tagged 1, 2, 4, 8, 8.
	 */
	public TaggedHolder(app.deeplink.ParsedDeepLinkUri uri){
		this.kind = 4;
		this.second = uri;
		app.deeplink.DeepLinkSegment[] fixedSegments = new app.deeplink.DeepLinkSegment[3];

		byte[] rootBytes = "r".getBytes(Charsets.UTF_8);
		fixedSegments[0] = new app.deeplink.DeepLinkSegment((byte) 1, rootBytes);
		String scheme = ((app.deeplink.ParsedDeepLinkUri)this.second).scheme;
		byte[] schemeBytes = scheme.getBytes(Charsets.UTF_8);
		fixedSegments[1] = new app.deeplink.DeepLinkSegment((byte) 2, schemeBytes);
		String host = ((app.deeplink.ParsedDeepLinkUri)this.second).host;
		String encodedHost = app.deeplink.ParsedDeepLinkUri.canonicalize(host, 0, host.length(), "^`{}|\\", true, true);
		byte[] hostBytes = encodedHost.getBytes(Charsets.UTF_8);
		fixedSegments[2] = new app.deeplink.DeepLinkSegment((byte) 4, hostBytes);
		List fixedSegmentList = CollectionsKt.listOf(fixedSegments);
		List<String> pathSegments = ((app.deeplink.ParsedDeepLinkUri)this.second).pathSegments();
		List<app.deeplink.DeepLinkSegment> pathSegmentList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pathSegments, 10));
		for (String pathSegment : pathSegments) {
			byte[] segmentBytes = pathSegment.getBytes(Charsets.UTF_8);
			pathSegmentList.add(new app.deeplink.DeepLinkSegment((byte) 8, segmentBytes));
		}
		this.first = CollectionsKt.plus(fixedSegmentList, pathSegmentList);
	}

	public TaggedHolder(Context context) {
		this.kind = 0;
		// Keeps the application context instead of the passed one, so the holder never references
		// the caller's own context.
		this.first = context.getApplicationContext();
		this.second = Digest.compute(StringHelper.decode("RYW1hcF9kZXZpY2VfYWRpdQ"));
	}

	public TaggedHolder(String head, String tail) {
		this.kind = 9;
		this.second = head;
		this.first = tail;
	}

	public TaggedHolder(Object data,int mask) {
		// Both arguments are ignored; this builds a kind 1 holder with null data.
		this((Object) null);
	}

	public TaggedHolder(Object data) {
		this.kind = 1;
		// The counter starts at Integer.MIN_VALUE, and second wraps this same flow in
		// x1.ObservableValue.
		MutableStateFlow stateHolder = StateFlowKt.MutableStateFlow(new Pair<>(Integer.MIN_VALUE, data));

		this.first = stateHolder;
		this.second = new x1.ObservableValue(stateHolder);

	}

    public TaggedHolder(String sql, Object[] args) {
		this.kind = 3;
		this.second = sql;
		this.first = args;
	}

	public TaggedHolder(k6.Primary primary, k6.Secondary secondary) {
		this.kind = 10;
		this.first = primary;
		this.second = secondary;
	}

	public TaggedHolder(a2.Tracker tracker) {
		this.kind = 2;
		// Kind 2: the set compares elements by reference, not by equals.
		this.first = Collections.newSetFromMap(new IdentityHashMap());
		this.second = tracker;
	}

	/**
	 * With no arguments, getArgCount is 0 and bindTo binds nothing.
	 */
	public TaggedHolder(String sql) {
		this(sql, (Object[]) null);
	}

	@Override
	public com.bumptech.glide.load.EncodeStrategy getEncodeStrategy(Options encodeOptions) {
		return ((ResourceEncoder) second).getEncodeStrategy(encodeOptions);
	}

	@Override
	public boolean encode(Object data, File file, Options encodeOptions) {
		// data must be a Resource whose get returns a BitmapDrawable. Its bitmap is rewrapped as a
		// BitmapResource tied to the pool in first, then the delegate encodes it to file and its
		// result is returned.
		Resource resource = (Resource) data;
		return ((ResourceEncoder) second).encode(new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), (BitmapPool) first), file, encodeOptions);
	}
}
