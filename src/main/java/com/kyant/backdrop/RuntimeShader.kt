/*
 * Builds a platform runtime shader from source text and unwraps it again; unwrapping casts, so it
 * assumes the AndroidRuntimeShader implementation.
 */
package com.kyant.backdrop

import android.graphics.Shader

fun RuntimeShader(shaderString: String): RuntimeShader = AndroidRuntimeShader(android.graphics.RuntimeShader(shaderString))

fun RuntimeShader.asComposeShader(): Shader = asAndroidRuntimeShader()

fun RuntimeShader.asAndroidRuntimeShader(): android.graphics.RuntimeShader = (this as AndroidRuntimeShader).shader
