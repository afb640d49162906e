/*
 * Subclasses FileProvider without adding behavior, giving the app its own provider class.
 */
package com.obvivio.socks2048;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
