package textinput

import android.widget.EditText

// Helper attached to an EditText.
class EditTextHelper(val text: EditText)
