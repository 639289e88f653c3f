/**
 * This annotation applies to the package itself, not to any single type.
 */
@b
package com.google.gson.stream;

import com.google.a.a.b;
