package com.cysaro.aboard.android.views

import android.app.TimePickerDialog
import android.content.Context

/**
 * The app's time picker: the platform dialog, picking hour and minute.
 */
class AboardTimePickerDialog(
    context: Context,
    listener: OnTimeSetListener,
    hourOfDay: Int,
    minute: Int,
    is24HourView: Boolean
) : TimePickerDialog(context, listener, hourOfDay, minute, is24HourView)
