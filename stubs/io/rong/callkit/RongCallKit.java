/* Stand-in for the RongCloud call kit: a call is shown as a toast, not placed. */
package io.rong.callkit;

import android.content.Context;
import android.widget.Toast;

public class RongCallKit {
	public enum CallMediaType {
		CALL_MEDIA_TYPE_AUDIO, CALL_MEDIA_TYPE_VIDEO
	}

	public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
		String kind = mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO ? "视频通话：" : "语音通话：";
		Toast.makeText(context, kind + targetId, Toast.LENGTH_SHORT).show();
	}
}
