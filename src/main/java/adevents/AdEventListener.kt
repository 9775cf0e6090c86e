package adevents

/** Callback for ad events. */
interface AdEventListener
