/* Stand-in for the include folder of the ARM cross toolchain (path.include). */
#ifndef HIGHTEC_ARM_H
#define HIGHTEC_ARM_H

#define HIGHTEC_ARM_TOOLCHAIN 1

#endif
