package com.jalmevan.xcalibur.base;

import com.jalmevan.xcalibur.itf.RefObject;

/// Example usage:
///
/// \code
/// {r}
/// HardwareInfo probe
/// int cpu_packages=probe.getProcessorPackageN()
/// print("Number of real processors(CPUs) in the system:", cpu_packages)
/// int procs=probe.getProcessorCoreN()
/// print("Number of real processor cores in the system:", procs)
/// int logical=probe.getLogicalProcessorN()
/// print("Number of logical processors for the system:", logical)
/// int memsize=probe.getPhysicalMemory()
/// print("Reported memory size:", memsize)
/// boolean is64=probe.is64BitArchitecture()
/// print("Is this a 64 bit architecture",is64)
/// \endcode
///
public class HardwareInfo extends RefObject
{

    /// @cond INTERNAL

    native public static long HardwareInfo_();

    /// @endcond

    /// This object will gather information about the current physical hardware set-up
    /// at the time when the hardware information object will be constructed.
    ///
    public HardwareInfo()
    {
        // The hardware is probed once, when this object is built, so later calls report the set-up
        // from construction time rather than from the time of the call.
        super(HardwareInfo_());
    }

    /// Returns the number of real processors hosted as packages, so for example
    /// if your computer has two different CPU packages, that will be 2.
    native public int getProcessorPackageN();

    /// Returns the number of processor cores. If you have two hardware packages and
    /// each package has four cores now you will get 8 as a minimum to this routine.
    ///
    native public int getProcessorCoreN();

    /// This is the best guess for the number of logical processors that are available for this
    /// system logically.
    /// \returns number of logical processors as reported by the system hardware informator.
    ///
    native public int getLogicalProcessorN();

    /// It will return an array of usage load percentile for each core/processor in the
    /// machine, measured during the given number of milliseconds.
    ///
    native public float[] getMultipleCpuUsage(int millisecondsToMeasure);

    /// It will return the physical memory of the system.
    ///
    native public int getPhysicalMemory();

    /// Checks whether this is a 64 bit architecture.
    /// \returns true if it is running on a 64 bit architecture.
    ///
    native public boolean is64BitArchitecture();

}
