// Stand-in for the old AdMob SDK's AdRequest, which no registry serves: it carries nothing.
package com.google.ads;

public class AdRequest {
}
