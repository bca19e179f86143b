/*
 * One class serves several callbacks, and only createExtractors reads the variant it was built
 * with. Variant 6 yields an Ogg extractor, 3 AMR, 4 Matroska, 5 fragmented MP4, and every other
 * value an ADTS extractor. The other callbacks ignore the variant: getScore ranks media codecs by
 * name, invoke reports a processed seek to a player listener, and onClick dismisses the dialog.
 * Each createExtractors call builds new extractor objects, so the shared static instances can hand
 * them out repeatedly.
 */
package app.player;

import android.net.Uri;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.amr.AmrExtractor;

import com.luck.picture.lib.PictureMediaScannerConnection;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Collections;
import java.util.Map;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import mediacodec.MediaCodecUtil;

import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;

import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import tracks.TrackEvents;

import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;

public final class DecoderExtractorsFactory implements
        ExtractorsFactory, ListenerSet.Event<Player.EventListener>, TrackEvents.Listener,
        PictureMediaScannerConnection.ScanListener, MediaCodecUtil.ScoreProvider,
        QMUIDialogAction.ActionListener {

    public final int variant;

    /**
     * Among these shared instances only DECODER_FACTORY (6) gets the Ogg extractor; 0, 7, 8, 9 and
     * 10 all fall through to the ADTS branch.
     */
    public static final DecoderExtractorsFactory AUDIO_FACTORY = new DecoderExtractorsFactory(0);
    public static final DecoderExtractorsFactory DECODER_FACTORY = new DecoderExtractorsFactory(6);
    public static final DecoderExtractorsFactory SUBTITLE_FACTORY = new DecoderExtractorsFactory(7);
    public static final DecoderExtractorsFactory CODEC_FACTORY = new DecoderExtractorsFactory(8);
    public static final DecoderExtractorsFactory TEXT_FACTORY = new DecoderExtractorsFactory(9);
    public static final DecoderExtractorsFactory METADATA_FACTORY = new DecoderExtractorsFactory(10);

    public DecoderExtractorsFactory(int variant) {
        this.variant = variant;
    }


    /**
     * Names starting with OMX.google or c2.android score 1, OMX.MTK.AUDIO.DECODER.RAW scores -1
     * only below SDK 26, and every other name scores 0. For example, c2.android.aac.decoder scores
     * 1, and the MTK name scores 0 on SDK 26 or later. The argument must be a MediaCodecInfo or
     * the cast throws.
     */
    @Override
    public int getScore(Object obj) {
        MediaCodecInfo codecInfo = (MediaCodecInfo) obj;
        String value = codecInfo.name;
        if (!value.startsWith("OMX.google") && !value.startsWith("c2.android")) {
            if (Util.SDK_INT < 26 && value.equals("OMX.MTK.AUDIO.DECODER.RAW")) {
                return -1;
            }
        } else {
            return 1;
        }
        return 0;
    }

    @Override
    public Extractor[] createExtractors() {
        Extractor[] extractorsArr;
        // The chain tests 6 first and then 3, 4 and 5 by inequality, so any other value, negatives
        // included, reaches the ADTS case.
        if (variant == 6) {
            OggExtractor oggExtractor = new OggExtractor();
            extractorsArr = new Extractor[]{oggExtractor};
        } else if (variant != 3) {
            if (variant != 4) {
                if (variant != 5) {
                    AdtsExtractor adtsExtractor = new AdtsExtractor(0);
                    extractorsArr = new Extractor[]{adtsExtractor};
                } else {
                    // Flags 0, no timestamp adjuster, no side-loaded track and no closed-caption
                    // formats.
                    FragmentedMp4Extractor mp4Extractor = new FragmentedMp4Extractor(0, null, null, Collections.emptyList());
                    extractorsArr = new Extractor[]{mp4Extractor};
                }
            } else {
                MatroskaExtractor mkvExtractor = new MatroskaExtractor(0);
                extractorsArr = new Extractor[]{mkvExtractor};
            }
        } else {
            AmrExtractor amrExtractor = new AmrExtractor();
            extractorsArr = new Extractor[]{amrExtractor};
        }
        return extractorsArr;
    }

    @Override
    public void onScanFinish() {
        // Nothing to do once the scan ends.
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The Uri form defers to the interface's default with this factory.
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    /**
     * Any action index dismisses the dialog, so every button bound to this listener only closes
     * it.
     */
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    /**
     * Called once per listener when a ListenerSet sends this event, delivering onSeekProcessed
     * whatever the variant.
     */
    @Override
    public void invoke(Player.EventListener listener) {
        listener.onSeekProcessed();
    }
}
