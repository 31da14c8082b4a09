// Stand-in for the Adlantis SDK's AdRequestNotifier, which no registry serves: what reports a
// request's result to its listeners.
package jp.adlantis.android;

public interface AdRequestNotifier {
}
