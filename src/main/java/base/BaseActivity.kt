package base

import androidx.appcompat.app.AppCompatActivity

/** The app's activity base. */
abstract class BaseActivity : AppCompatActivity()
