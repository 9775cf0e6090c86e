package activity

import android.content.Intent

interface ResultCallback {
    /**
     * result may be null; ResultData carries the code and the intent.
     */
    fun onActivityResult(result: Any?)
}

/** An activity's result code and data. */
class ResultData(val resultCode: Int, val data: Intent?)
