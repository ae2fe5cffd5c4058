// Stand-in for the Flutter engine's activity: the engine and its native library can't be had here.
package io.flutter.embedding.android

open class FlutterActivity : android.app.Activity()
