// Stand-in for the Facebook SDK, which is a sign-in and ad service and is not rebuilt here: just
// what the app calls, so that its code runs. Nothing reaches Facebook.
package com.facebook;

public class FacebookException extends RuntimeException {
}
