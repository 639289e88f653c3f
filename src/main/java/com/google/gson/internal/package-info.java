/**
 * Error Prone flags any ignored return value from this package's methods.
 */
@CheckReturnValue
package com.google.gson.internal;

import com.google.errorprone.annotations.CheckReturnValue;
