package unnamed

// Names the group L2 library copies (AndroidX and Compose, N–W) give the libraries' public
// classes and members, one a line.

