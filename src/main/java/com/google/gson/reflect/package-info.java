/**
 * Error Prone reports calls to this package's methods that discard the result.
 */
@CheckReturnValue
package com.google.gson.reflect;

import com.google.errorprone.annotations.CheckReturnValue;
