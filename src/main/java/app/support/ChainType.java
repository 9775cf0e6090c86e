package app.support;

// Type token attached at every level of the ChainRegistrar chains.
final class ChainType {
}
