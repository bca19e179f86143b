/*
 * One class serves several callbacks, and only createExtractors reads the variant. Variant 5
 * yields an FLV extractor, 7 an AC-4 extractor, 4 whatever ExtractorsFactory.EMPTY produces, and
 * every other value a transport stream extractor. The other callbacks ignore the variant: invoke
 * sends each player listener the same timeout error, and onClick dismisses the dialog. New
 * extractors are built on every call, so the static instances can be reused.
 */
package app.player;

import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

import com.google.android.exoplayer2.util.TimestampAdjuster;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import events.PlaybackEvents;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import com.google.android.exoplayer2.extractor.flv.FlvExtractor;

import java.util.Map;
import java.util.concurrent.TimeoutException;

import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

public final class PlayerExtractorsFactory implements
        ExtractorsFactory, ListenerSet.Event<Player.EventListener>, PlaybackEvents.Listener,
        QMUIDialogAction.ActionListener {

    public final int variant;

    /**
     * Going by createExtractors, MP4_FACTORY (5) yields FLV and AAC_FACTORY (7) yields AC-4, while
     * 0, 1, 6, 8 and 9 all get the transport stream extractor.
     */
    public static final PlayerExtractorsFactory ERROR_TIMEOUT_FACTORY = new PlayerExtractorsFactory(0);
    public static final PlayerExtractorsFactory HLS_FACTORY = new PlayerExtractorsFactory(1);
    public static final PlayerExtractorsFactory MP4_FACTORY = new PlayerExtractorsFactory(5);
    public static final PlayerExtractorsFactory FLV_FACTORY = new PlayerExtractorsFactory(6);
    public static final PlayerExtractorsFactory AAC_FACTORY = new PlayerExtractorsFactory(7);
    public static final PlayerExtractorsFactory MPEG_FACTORY = new PlayerExtractorsFactory(8);
    public static final PlayerExtractorsFactory WAV_FACTORY = new PlayerExtractorsFactory(9);

    public PlayerExtractorsFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public void invoke(Player.EventListener listener) {
        TimeoutException timeoutException = new TimeoutException("Player release timed out.");
        // Every variant reports the same timeout failure, with a new exception built for each
        // listener call. This player version has no timeout error type, so it is a renderer error
        // (no renderer index or format, format handled) caused by the timeout.
        ExoPlaybackException error = ExoPlaybackException.createForRenderer(timeoutException);
        listener.onPlayerError(error);
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    @Override
    public Extractor[] createExtractors() {
        Extractor[] extractorsArr;
        if (variant == 5) {
            FlvExtractor flvExtractor = new FlvExtractor();
            extractorsArr = new Extractor[]{flvExtractor};
        } else if (variant != 7) {
            // Reached only when the variant is neither 5 nor 7; every value other than 4, 5 or 7
            // takes the TS branch below.
            if (variant == 4) {
                extractorsArr = createDefaultExtractors();
            } else {
                // Single-PMT mode reads only the first program map table. The adjuster is built
                // with timestamp 0, the payload reader factory gets no flags, and the library's
                // default byte count bounds the timestamp search.
                TsExtractor tsExtractor = new TsExtractor(TsExtractor.MODE_SINGLE_PMT, new TimestampAdjuster(0L),
                        new DefaultTsPayloadReaderFactory(0), TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES);
                extractorsArr = new Extractor[]{tsExtractor};
            }
        } else {
            Ac4Extractor ac4Extractor = new Ac4Extractor();
            extractorsArr = new Extractor[]{ac4Extractor};
        }
        return extractorsArr;
    }

    /**
     * The library's EMPTY factory yields no extractors, so variant 4 returns an empty array.
     */
    private final Extractor[] createDefaultExtractors() {
        return ExtractorsFactory.EMPTY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The Uri form passes this factory to the interface's default logic.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }
}
