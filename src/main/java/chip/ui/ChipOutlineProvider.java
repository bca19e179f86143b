/*
 * getOutline ignores the view argument and delegates to the ChipDrawable of the stored chip,
 * falling back to an invisible outline when the chip has none.
 */
package chip.ui;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

/**
 * Supplies the chip's outline from its ChipDrawable instead of from the view bounds.
 */
public class ChipOutlineProvider extends ViewOutlineProvider {
  public final Chip chip;

  public ChipOutlineProvider(Chip chip) {
    this.chip = chip;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void getOutline(View view, Outline outline) {
    ChipDrawable chipDrawable = (ChipDrawable) chip.getChipDrawable();
    if (chipDrawable != null) {
      chipDrawable.getOutline(outline);
    } else {
      // An outline with alpha 0 casts no shadow.
      outline.setAlpha(0.0f);
    }
  }
}
