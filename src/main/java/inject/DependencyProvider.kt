package inject

// Provider handed in beside a SwitchableHolder; TaggedHolder does not keep it.
interface DependencyProvider
