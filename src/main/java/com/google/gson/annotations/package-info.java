/**
 * Error Prone reports calls into this package whose returned value is ignored.
 */
@CheckReturnValue
package com.google.gson.annotations;

import com.google.errorprone.annotations.CheckReturnValue;
