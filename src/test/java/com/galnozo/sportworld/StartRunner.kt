/*
 * Launches the app's launcher activity, draws it to a PNG, and lets the main looper run for three
 * seconds. It then launches and draws whichever activity the first one started. Images go under
 * target/start, and the second is named after its activity class.
 */
package com.galnozo.sportworld

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The start command: the launcher activity against the backend stand-in, each screen it reaches drawn to a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner : AppTest() {
    @Test fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen = launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        draw(screen, "1-splash")
        // The next activity is started only while the looper runs; it is then read from the shadow
        // and launched by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        intent = shadowOf(screen).nextStartedActivity
        screen = launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        draw(screen, "2-" + screen.javaClass.simpleName)
    }

    private fun draw(activity: Activity, name: String) {
        val view = activity.window.decorView
        // The bitmap is sized from the decor view, so the view must already be laid out.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }
}
