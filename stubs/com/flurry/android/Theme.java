// Stand-in for the analytics agent's theme type: BlockInfo only holds a reference to one.
package com.flurry.android;

final class Theme {
}
