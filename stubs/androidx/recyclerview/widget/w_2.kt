// Stands in for an internal value of the RecyclerView library, handed to an audio-release listener.
package androidx.recyclerview.widget

class w_2
