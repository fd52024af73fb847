// Stand-in for the Vungle SDK's play options (com.vungle.warren.AdConfig); the module sets none.
package com.vungle.warren;

public class AdConfig {
}
