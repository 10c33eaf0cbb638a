package com.garvinor.app.data.autoeq

/** Form factor of an AutoEQ measurement. */
enum class FormFactor { OVER_EAR, IN_EAR }
